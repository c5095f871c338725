package apiary.storage;

/**
 * One row of a picker: an apiary, a food or treatment, a user operation or an entry of a string
 * array. The id is the row's _id (or the array index); name is what the picker shows.
 */
public class ApiaryOption {

    public final int id;
    public final String name;

    public ApiaryOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

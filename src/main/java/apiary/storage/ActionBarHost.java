package apiary.storage;

/** The activity that owns the support action bar (MainActivity). */
public interface ActionBarHost {
}

package app.files.filter;

import java.io.File;
import java.util.Comparator;

/**
 * Сравнивает имена файлов в обратном порядке.
 */

public final class ReverseNameComparator implements Comparator<File> {
/**
 * Сравнивает имена файлов в обратном порядке.
 * <p>Возвращает положительное значение, если имя o1 меньше имени o2,
 * 0 при равных именах и отрицательное значение, если имя o1 больше имени o2.
 * @param o1 -- первый сравниваемый файл
 * @param o2 -- второй сравниваемый файл
 * @return положительное значение, 0 или отрицательное значение
 */
	@Override
	public final int compare(File o1, File o2) {
		// The arguments are swapped to sort in descending order, so "b" comes before "a". Only
		// names are compared, so equal names in different directories give 0.
		return o2.getName().compareTo(o1.getName());
	}
	
	public static final ReverseNameComparator instance = new ReverseNameComparator();
}

package app.files.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Простейший фильтр имен файла на основе метода startsWith().
 */
public final class PrefixFilter implements FilenameFilter {
/*
##############################
####### Интерфейс FILTER
*/
	/**
	 * Возвращает true, если запрошенное имя начинается
	 * с заданного при создании фильтра или false в любом другом случае.
	 * Аргумент {@code dir} не используется.
	 */
	@Override
	public final boolean accept(File dir, String fileName) {
		// The match is case-sensitive, and an empty prefix accepts every name. A null prefix makes
		// startsWith throw NullPointerException.
		return fileName.startsWith(prefix);
	}

/**
 * Статус простейшего фильтрования строки.
 * prefix -- строка, с которой должна начинаться искомая
 */
	
	public final String prefix;
	
	public PrefixFilter(String prefix) {
		this.prefix = prefix;
	}
}

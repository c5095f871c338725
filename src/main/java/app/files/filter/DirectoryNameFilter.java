package app.files.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Фильтр файлов, чтобы возвращать из файловой системы
 * только каталоги, при этом исключив каталог, название которого
 * подается аргументом при создании фильтра.
 */
public final class DirectoryNameFilter implements FileFilter {
	public final String excludedName;

/**
 * Возвращает TRUE, если dir является каталогом и не имеет имени,
 * которое указано как excludedName в конструкторе.
 */
	@Override
	public final boolean accept(File dir) {
		// The name match is exact and case-sensitive. A null excludedName excludes nothing,
		// because equals(null) is always false.
		return dir.isDirectory() && !dir.getName().equals(excludedName);
	}

	public DirectoryNameFilter(String ignoredName) {
		this.excludedName = ignoredName;
	}
}

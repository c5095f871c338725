package app.files.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Фильтр файлов событий.
 */

public final class EventFileFilter implements FilenameFilter {
/*
###############################
####### Интерфейс FilenameFilter
*/
	/**
	 * Возвращает true если в имени файла fileName
	 * содержится строка "event" в начале и отсутствует
	 * знак "_" в конце. Аргумент {@code dir} не используется.
	 */
	@Override
	public final boolean accept(File dir, String fileName) {
		// The match is case-sensitive, so "Event1" is rejected. Any name ending in "_" is skipped
		// even when it starts with "event", for example "event_".
		return fileName.startsWith("event")
				&& !fileName.endsWith("_");
	}

/*
#################################
######## Статус
*/

	public static final EventFileFilter instance = new EventFileFilter();
}

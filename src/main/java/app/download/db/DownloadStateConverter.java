/*
 * Stores a DownloadState column as the text of the constant's name and reads it back by that name.
 */
package app.download.db;

import com.prinerex.common.download.model.DownloadState;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DownloadStateConverter implements PropertyConverter<DownloadState, String> {

    @Override
    public DownloadState convertToEntityProperty(String databaseValue) {
        // Enum.valueOf throws on null and on any text that is not a current constant name, so
        // renaming a constant makes rows already stored under the old name unreadable.
        return DownloadState.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(DownloadState entityProperty) {
        return entityProperty.name();
    }

}

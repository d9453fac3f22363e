/*
 * A greenDAO converter that stores a GameType as its enum constant name and reads it back by name,
 * so renaming a constant breaks rows saved under the old name.
 */
package app.game.loader;

import com.prinerex.common.gameLoader.GameType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GameTypeConverter implements PropertyConverter<GameType, String> {

    @Override
    public String convertToDatabaseValue(GameType entityProperty) {
        return entityProperty.name();
    }

    @Override
    public GameType convertToEntityProperty(String databaseValue) {
        return GameType.valueOf(databaseValue);
    }

}

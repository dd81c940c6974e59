/*
 * Serializable bag of public fields: a Joda LocalDate, a nested SettingsRecord and three strings.
 */
package app.model3;

import java.io.Serializable;

import org.joda.time.LocalDate;

public final class UserDataRecord implements Serializable {
    public LocalDate data;
    public SettingsRecord settings;
    public String token;
    public String nickname;
    public String avatarUrl;
}

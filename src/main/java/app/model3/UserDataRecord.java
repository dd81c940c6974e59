package app.model3;

import java.io.Serializable;

import tf.n_2;

/**
 * Serializable; renaming or retyping fields changes the serialized form.
 */
public final class UserDataRecord implements Serializable {
    public n_2 data;
    public SettingsRecord settings;
    public String token;
    public String nickname;
    public String avatarUrl;
}

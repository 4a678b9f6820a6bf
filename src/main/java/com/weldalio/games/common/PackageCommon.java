package com.weldalio.games.common;

/**
 * What the game knows of its install. Whether a user is organic comes from the game's install
 * attribution, so the game sets bOrganicUser; until then the user is not organic.
 */
public class PackageCommon {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PackageCommon instance = new PackageCommon();
    public boolean bOrganicUser;

    public static PackageCommon getInstance() {
        return instance;
    }

    public boolean IsOrganicUser() {
        return bOrganicUser;
    }
}

/*
 * Gson fills this from the refresh reply; code and error come from CommonModel.
 */
package bestv.plugin.commonlibs.model;

/**
 * Reply of the token refresh: the new token, and whether the user has to be logged out.
 */
public class AppInitModel extends CommonModel {
    public String token;
    public boolean is_logout;
}

/*
 * Gson fills this from box JSON, as UserInfo.setTvBoxInfo receives.
 */
package bestv.plugin.commonlibs.model;

/**
 * The TV box bound to the user; operator_code goes out as the Platform header.
 */
public class BindBoxModel {
    public String boxId;
    public String operator_code;
}

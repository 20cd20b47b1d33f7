/*
 * Gson maps the reply's data object onto DataBean, and service_info reuses BindBoxModel, so the
 * box bound to the user arrives together with the profile fields.
 */
package bestv.plugin.commonlibs.model;

import java.util.List;

/**
 * The user message that UserInfo.saveUserMsg spreads into its fields.
 */
public class UserMsgModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String cellphone;
        public String nickname;
        public String avatar;
        public int is_vip;
        public String uuid;
        public String gender_desc;
        public String birthday;
        public List<String> order_team_list;
        public BindBoxModel service_info;
    }
}

/*
 * One day in the third level of a picker, stored as a display label with the 日 suffix. setDay
 * strips one leading zero and appends the suffix, getDayInt reverses this to a number, and
 * getDayFormat pads it back to two digits. The label serves as both id and name.
 */
package com.lanvezo.app.paper.model;

import android.text.TextUtils;

import bestv.plugin.commonlibs.util.LogUtil;

import cn.qqtheme.framework.entity.LinkageThird;

public class NewsDayBean implements LinkageThird {
    private String day ;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        if (TextUtils.isEmpty(day)) {
            this.day = "0日";
        } else {
            // "07" becomes "7日" and "15" becomes "15日"; a null or empty input gives "0日".
            this.day = (day.startsWith("0") ? day.substring(1) : day) + "日";
        }
    }


    public NewsDayBean() {
    }

    public NewsDayBean(String name) {
        setDay(name);
    }

    /**
     * Strips the suffix and one leading zero, then parses: "7日" gives 7. Any failure, including a
     * null day from the no-argument constructor, returns 0.
     */
    public int getDayInt(){
        try {
            String numStr =day;
            if (numStr.endsWith("日")){
                numStr = numStr.substring(0,numStr.length()-1);
            }
            if (numStr.startsWith("0")){
               numStr = numStr.substring(1);
            }
            int parseInt = Integer.parseInt(numStr);
            LogUtil.e("getDayInt","day:" + parseInt);

            return parseInt;
        }catch (Exception e){
            return 0;
        }

    }

    @Override
    public Object getId() {
        return day;
    }

    @Override
    public String getName() {
        return day;
    }

    public String getDayFormat() {
        int dayInt = getDayInt();
        // 7 becomes "07" and 15 stays "15"; a failed parse gives "00".
        if (dayInt < 10){
            return "0" + dayInt;
        }
        return dayInt + "";
    }
}

/*
 * One month in the second level of the picker: a label with the 月 suffix plus its NewsDayBean
 * children. setMonth, getMonthInt and getMonthFormat handle the label the same way as the day bean
 * handles its own. setDays rebuilds the children from raw day strings.
 */
package com.lanvezo.app.paper.model;

import android.text.TextUtils;

import bestv.plugin.commonlibs.util.ListUtil;
import bestv.plugin.commonlibs.util.LogUtil;

import cn.qqtheme.framework.entity.LinkageSecond;

import java.util.ArrayList;
import java.util.List;

public class NewsMonthBean implements LinkageSecond<NewsDayBean> {
    private String month ;

    public void setMonth(String month) {
        if (TextUtils.isEmpty(month)) {
            this.month = "0月";
        } else {
            // "03" becomes "3月" and "12" stays "12月"; a null or empty input gives "0月".
            this.month = (month.startsWith("0") ? month.substring(1) : month) + "月";
        }
    }

    public String getMonth() {
        return month;
    }

    /**
     * Public and reassignable; NewsYearBean.getBaseData assigns a list here directly instead of
     * calling setDays.
     */
    public List<NewsDayBean> dayBeans = new ArrayList<>();

    public void setDays(List<String> days){
        // Cleared first, so null or empty input leaves the month with no days rather than the
        // previous ones. Each string goes through setDay, so "05" is stored as "5日".
        dayBeans.clear();
        if (ListUtil.isEmpty(days)){
            return;
        }

        for (String day : days) {
            NewsDayBean dayBean = new NewsDayBean();
            dayBean.setDay(day);
            dayBeans.add(dayBean);
        }

    }

    @Override
    public List<NewsDayBean> getThirds() {
        return dayBeans;
    }

    @Override
    public Object getId() {
        return month;
    }

    @Override
    public String getName() {
        return month;
    }
    /**
     * "12月" gives 12 and "3月" gives 3; a null label or a non-numeric remainder returns 0.
     */
    public int getMonthInt(){
        try {
            String numStr =month;
            if (numStr.endsWith("月")){
                numStr = numStr.substring(0,numStr.length()-1);
            }
            if (numStr.startsWith("0")){
                numStr = numStr.substring(1);
            }
            int parseInt = Integer.parseInt(numStr);
            LogUtil.e("getMonthInt","monthInt:" + parseInt);
            return parseInt;
        }catch (Exception e){
            return 0;
        }

    }

    public String getMonthFormat() {
        int monthInt = getMonthInt();
        // 3 becomes "03"; a failed parse gives "00".
        if (monthInt < 10){
            return "0" + monthInt;
        }
        return monthInt + "";
    }
}

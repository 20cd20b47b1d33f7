/*
 * First level of the picker: a year string used as both id and name, with its month children.
 * getBaseData builds a one-month, one-day placeholder list, and getYearFormat formats yearInt, not
 * the year string.
 */
package com.lanvezo.app.paper.model;

import cn.qqtheme.framework.entity.LinkageFirst;

import java.util.ArrayList;
import java.util.List;

public class NewsYearBean implements LinkageFirst<NewsMonthBean> {
    public String year = "";
    public boolean isUpdate = false;

    public List<NewsMonthBean> monthBeans = new ArrayList<>();
    /**
     * getYearFormat reads this field; the year string is separate from it.
     */
    public int yearInt = 2018;

    @Override
    public Object getId() {
        return year;
    }

    @Override
    public String getName() {
        return year;
    }

    @Override
    public List<NewsMonthBean> getSeconds() {
        return monthBeans;
    }

    public List<NewsMonthBean> getBaseData(){
        List<NewsDayBean> days = new ArrayList<>();
        // setDay strips the single zero of "0", so this day's label is the bare suffix 日, and
        // getDayInt on it fails to parse and returns 0.
        days.add(new NewsDayBean("0"));

        List<NewsMonthBean> months = new ArrayList<>();
        NewsMonthBean month = new NewsMonthBean();
        month.dayBeans = days;
        // For the same reason the month label becomes the bare 月, and getMonthInt returns 0.
        month.setMonth("0");

        months.add(month);
        return months;
    }

    public String getYearFormat(){
        // 2018 gives "2018"; padding applies only to values below 10.
        if (yearInt< 10){
            return "0" + yearInt;
        }
        return yearInt + "";
    }
}

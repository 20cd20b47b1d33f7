/*
 * Gson fills data with one DataBean per month; month and days stay strings, as the reply sends
 * them.
 */
package com.lanvezo.app.paper.model;

import bestv.plugin.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Reply of dandelion/getPaperDate: the months of a year that have issues, each with its days.
 */
public class NetYearBean extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String month;
        public List<String> days;
    }
}

/*
 * Gson fills data with one PaperData per page, in the order the reply lists them.
 */
package com.lanvezo.app.paper;

import bestv.plugin.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Reply of dandelion/getPaperList: one item a page of the issue.
 */
public class PaperModel extends CommonModel {
    public List<PaperData> data;
}

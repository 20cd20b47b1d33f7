package com.lanvezo.app.paper;

import com.lanvezo.app.paper.model.NetYearBean;

/**
 * The getPaperDate reply under the name ApiPaper uses.
 */
public class PaperInfo extends NetYearBean {
}

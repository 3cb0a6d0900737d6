package com.drabetro.cloud.politicalofficialaccount.utils;

import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;

/** The kind of a row of a combined search result. */
public class POASearchResultUtils {

    /** 1 a section header, 2 a question, 3 an account, 4 an information item. */
    public static int getItemType(POASearchResultItemEntity item) {
        if (item.getCategory() != null) {
            return 1;
        }
        if (item.getConsult() != null) {
            return 2;
        }
        return item.getAccount() != null ? 3 : 4;
    }
}

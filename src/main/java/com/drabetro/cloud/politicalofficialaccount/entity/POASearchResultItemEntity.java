/*
 * One row of a combined search result. It has four optional parts: section header, account,
 * question and information. POASearchResultUtils turns whichever part is non-null into a row type,
 * and POASearchResultAdapter reads a part for its text.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: POASearchResultItemEntity. */
public class POASearchResultItemEntity implements Serializable {
    private CategoryEntity category;
    private POAAccountEntity account;
    /**
     * A question uses the consult list's item type, the same type POAInfoItemEntity extends.
     */
    private com.drabetro.cloud.consult.entity.ConsultNewsItem consult;
    private POAInfoItemEntity info;

    public CategoryEntity getCategory() { return category; }

    public void setCategory(CategoryEntity category) { this.category = category; }

    public POAAccountEntity getAccount() { return account; }

    public void setAccount(POAAccountEntity account) { this.account = account; }

    public com.drabetro.cloud.consult.entity.ConsultNewsItem getConsult() { return consult; }

    public void setConsult(com.drabetro.cloud.consult.entity.ConsultNewsItem consult) { this.consult = consult; }

    public POAInfoItemEntity getInfo() { return info; }

    public void setInfo(POAInfoItemEntity info) { this.info = info; }

}

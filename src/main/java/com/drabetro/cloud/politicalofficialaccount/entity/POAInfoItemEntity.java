package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/**
 * An information item of a government account, shown with a search word marked: the fields of a
 * consult list's question.
 */
public class POAInfoItemEntity extends ConsultNewsItem {
}

package com.drabetro.cloud.listener;

/** Marks a consult list that a search screen fills. */
public interface ConsultListListener {
}

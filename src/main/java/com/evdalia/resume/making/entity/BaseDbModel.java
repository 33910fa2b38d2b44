/*
 * Base for LitePal records; getDataId lets DbHelper.setData choose insert or update.
 */
package com.evdalia.resume.making.entity;

import org.litepal.crud.LitePalSupport;

public abstract class BaseDbModel extends LitePalSupport {

    public abstract long getDataId();
}

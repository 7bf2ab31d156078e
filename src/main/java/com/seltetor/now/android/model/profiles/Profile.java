/*
 * Serializable and cloneable profile holding an id, alias, Avatar and two flags; isNew separates
 * profiles that have no id from those that have one.
 */
package com.seltetor.now.android.model.profiles;

import java.io.Serializable;

public class Profile implements Serializable, Cloneable {

    private String id;
    private String alias;
    private Avatar avatar;
    private boolean canDelete;
    private boolean isForceEdit;

    public Profile() {
    }

    public Profile(String id, String alias, Avatar avatar, boolean canDelete, boolean isForceEdit) {
        this.id = id;
        this.alias = alias;
        this.avatar = avatar;
        this.canDelete = canDelete;
        this.isForceEdit = isForceEdit;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same Avatar instance and a
        // change to that avatar through one profile shows in the other.
        return super.clone();
    }

    public String getAlias() {
        return alias;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isForceEdit() {
        return isForceEdit;
    }

    public boolean isNew() {
        // For example, an id of null or "" gives true and an id of "7" gives false; an id made
        // only of spaces has length above zero, so it counts as not new.
        return id == null || id.length() == 0;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Writes the isForceEdit field read by isForceEdit(); the parameter name drops the is prefix.
     */
    public void setForceEdit(boolean forceEdit) {
        isForceEdit = forceEdit;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id='" + id + '\'' +
                ", alias='" + alias + '\'' +
                ", avatar=" + avatar +
                ", canDelete=" + canDelete +
                ", isForceEdit=" + isForceEdit +
                '}';
    }
}

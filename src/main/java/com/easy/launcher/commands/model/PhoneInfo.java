/*
 * Bean describing one phone number with its type, display name, photo id and owning contact id,
 * all filled through setters. The two Context-taking methods hand the stored type or contact id to
 * ContactUtils to get display text or a contact icon.
 */
package com.easy.launcher.commands.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.easy.launcher.utils.ContactUtils;

public class PhoneInfo {

    private String mNumber;

    private int mType;

    private long mPhotoId;

    private String mDisplayName;

    private long mContactId;

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTypeText(Context context) {
        return ContactUtils.getPhoneTypeText(context, getType());
    }

    public long getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(long photoId) {
        mPhotoId = photoId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long contactId) {
        mContactId = contactId;
    }

    /**
     * Looks the icon up by contact id, not by mPhotoId, so setContactId must be called first;
     * otherwise the default 0 is passed.
     */
    public Bitmap getContactIcon(Context context) {
        return ContactUtils.loadContactIcon(context, getContactId());
    }

}

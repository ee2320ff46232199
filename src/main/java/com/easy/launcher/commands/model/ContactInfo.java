/*
 * Contact record holding an id, a name, a photo id and a list of phone numbers, passed between
 * components as a Parcelable. Only the name and the phone list cross the parcel, so a copy built
 * by CREATOR has mContactId and mPhotoId left at 0.
 */
package com.easy.launcher.commands.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContactInfo implements Parcelable {

    public int mContactId;

    public String mContactName;

    public int mPhotoId;

    public ArrayList<String> mPhoneList = new ArrayList<String>();

    /**
     * Appends without checking, so duplicate numbers are kept.
     */
    public void addPhone(String newPhone) {
        mPhoneList.add(newPhone);
    }

    /**
     * Matches by exact String equality, so the same number formatted differently does not match.
     */
    public boolean containsPhone(String number) {
        return mPhoneList.contains(number);
    }

    public String getPhoneNumber(int position) {
        return mPhoneList.get(position);
    }

    public int getPhoneNumberSize() {
        return mPhoneList.size();
    }

    public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            ContactInfo suggestionContacts = new ContactInfo();
            suggestionContacts.mContactName = source.readString();
            // Fills the list already created by the field initialiser rather than replacing it.
            source.readStringList(suggestionContacts.mPhoneList);
            return suggestionContacts;
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in CREATOR.createFromParcel
        dest.writeString(mContactName);
        dest.writeStringList(mPhoneList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

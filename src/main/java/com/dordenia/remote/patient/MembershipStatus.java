/*
 * A mutable bean with no logic of its own. Each date, address and user key holds only what the
 * constructor or setters store, and any of them may be null.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.user.UserDBKey;

import java.io.Serializable;
import java.util.Date;

// used to store patient membership/registration info
public class MembershipStatus implements Serializable {
    static final long serialVersionUID = 0L;
    private Date mInvitationSentDateTime;
    private Date mMemberRegistrationDateTime;
    private String mInvitationEmailAddress;
    private UserDBKey mMemberUserKey;
    /**
     * Starts false in both constructors and changes only through setFirstInvite.
     */
    private boolean firstInvite;

    
    /**
     * Takes every stored value except the first-invite flag, which stays false until set.
     */
    public MembershipStatus(String invitationEmailAddress, Date invitationSentDateTime, Date memberRegistrationDateTime, UserDBKey memberUserKey)
    {
	  firstInvite=false;
      mInvitationEmailAddress = invitationEmailAddress;
      mInvitationSentDateTime = invitationSentDateTime;
      mMemberRegistrationDateTime = memberRegistrationDateTime;
      mMemberUserKey = memberUserKey;
      
    }

    
    /**
     * Leaves the dates, address and user key null for the setters to fill.
     */
    public MembershipStatus()
    {
      firstInvite=false;
    }
    
    
	public String getInvitationEmailAddress() {
		return mInvitationEmailAddress;
	}
	public void setInvitationEmailAddress(String invitationEmailAddress) {
		mInvitationEmailAddress = invitationEmailAddress;
	}
	public Date getInvitationSentDateTime() {
		return mInvitationSentDateTime;
	}
	public void setInvitationSentDateTime(Date invitationSentDateTime) {
		mInvitationSentDateTime = invitationSentDateTime;
	}
	public Date getMemberRegistrationDateTime() {
		return mMemberRegistrationDateTime;
	}
	public void setMemberRegistrationDateTime(Date memberRegistrationDateTime) {
		mMemberRegistrationDateTime = memberRegistrationDateTime;
	}
	public UserDBKey getMemberUserKey() {
		return mMemberUserKey;
	}
	public void setMemberUserKey(UserDBKey memberUserKey) {
		mMemberUserKey = memberUserKey;
	}
	
    public boolean isFirstInvite() {
        return firstInvite;
    }

    public void setFirstInvite(boolean firstInvite) {
        this.firstInvite = firstInvite;
    }
	
}

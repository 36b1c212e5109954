/*
 * Holds a vendor ID whose type selects the toString form. Type 0 prints a descriptive record, type
 * 2 wraps the ID in angle brackets, and any other type, including the 1 set by the no-argument
 * constructor, uses Object's default.
 */
package com.quatenia.studio;

public final class VendorInfo implements AdInfo {
	public final int type;
	public String vendorId;
	
	@Override
	public String getId()
	{
		return vendorId;
	}

	@Override
	public String toString() { switch ( type ) { case 0: return MiscUtils.appendStrings(
					new StringBuilder( "GoogleVendor.Info{vendorId='" ),
					vendorId,
					"', isLimitAdTrackingEnabled=false}" );
			case 2: return "<" + vendorId + ">"; default: return super.toString(); } }

	/**
	 * Leaves vendorId null, so getId returns null until the field is assigned.
	 */
	public VendorInfo() {
		this.type = 1;
	}

	public VendorInfo(String id, final int type) {
		this.type = type;
		vendorId = id;
	}
}

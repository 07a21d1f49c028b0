/*
 * Holds a name and an ID as plain strings in a Serializable bean, so instances can be written to
 * object streams or passed where Serializable is required.
 */
package com.gs.DataBean;

import java.io.Serializable;

public class CaiLieBean implements Serializable {
	private String caileiName;
	private String cailei_ID;

	public String getCaileiName() {
		return caileiName;
	}

	public void setCaileiName(String caileiName) {
		this.caileiName = caileiName;
	}

	public String getCailei_ID() {
		return cailei_ID;
	}

	public void setCailei_ID(String cailei_ID) {
		this.cailei_ID = cailei_ID;
	}

	@Override
	public String toString() {
		return "CaiLieBean [caileiName=" + caileiName + ", cailei_ID="
				+ cailei_ID + "]";
	}

}

/*
 * Base for serializable attachments that share one metadata object, which the package-private
 * constructor creates empty.
 */
package de.meldalio.mail.model.messaging;

import java.io.Serializable;

public abstract class AbsAttachment implements Serializable {
	
	private AttachmentMetaData metaData;

	AbsAttachment() {
		metaData = new AttachmentMetaData();
	}

	public AttachmentMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(AttachmentMetaData metaData) {
		this.metaData = metaData;
	}

}

/*
 * Serializable, cloneable base for message objects; MessageFactory produces its text form, and
 * clone makes a shallow copy through Object.clone.
 */
package thrift.static_file;

import java.io.Serializable;

public class BaseMessageObject implements Serializable, Cloneable {

	@Override
	public String toString(){
		MessageFactory converter = new MessageFactory();
		return converter.toStringMessage(this);
	}

	@Override
	public BaseMessageObject clone(){
		try {
			return (BaseMessageObject)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return null;
	}
}

/*
 * Wraps a content object of type T so that it is handled as one row together with the shell's own
 * fields. The field list is the fields returned by super.getFields(), followed by the public
 * fields of getContentClass(). setValue and getValue route each field to the shell or to the
 * content by checking membership in the shell's own list. The lists are built lazily by
 * initGetFields on first use and cached on the instance.
 */
package net.jalvaria.dbhelper.types;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * For supporting two layer DBItem Object. e.g.
 * </p>
 * <p>
 * <pre>
 * public class Text extends DBItem {
 * &#064;DBColumn public String text;
 * }
 * </pre>
 * 
 * <pre>
 * public class SingleFace extends AbsDBItemShell<Face> {
 *    public SingleFace() {
 *            super();
 *    }
 *    public SingleFace(Face face) {
 *            super(face);
 * } 
 *    
 *    // &#64;DBColumn public int faceSize;
 * 
 *    public Class<Face> getContentClass() {
 *          return Face.class;
 * }
 * </pre>
 */
@SuppressWarnings("serial")
public abstract class AbsDBItemShell<T> extends AbsDBItem {

	private T content;

	/**
	 * getContentClass() runs here, from the superclass constructor, so a subclass must answer it
	 * without its own instance fields; if instantiation fails, the trace is printed and content
	 * stays null.
	 */
	public AbsDBItemShell() {
		try {
			this.content = getContentClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public AbsDBItemShell(T content) {
		this.content = content;
	}

	public abstract Class<T> getContentClass();

	@Override
	public void setValue(Field field, Object value)
			throws IllegalAccessException {
		// Any field not among the shell's own fields is written to content, so content must be
		// non-null and must be an instance of the field's declaring class.
		if (isMyField(field))
			super.setValue(field, value);
		else
			field.set(content, value);
	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return (isMyField(field)) ? super.getValue(field) : field.get(content);
	}

	/**
	 * This is a linear scan over the cached shell fields, and it triggers initGetFields on the
	 * first call.
	 */
	private boolean isMyField(Field field) {
		boolean isMyField = false;
		Field[] myFields = getMyFields();
		for (Field f : myFields) {
			if (f.equals(field)) {
				isMyField = true;
				break;
			}
		}
		return isMyField;
	}

	private Field[] allFields;
	private Field[] myFields;
	private Field[] contentFields;

	@Override
	public final Field[] getFields() {
		if (allFields == null)
			initGetFields();
		return allFields;
	}

	private Field[] getMyFields() {
		if (myFields == null)
			initGetFields();
		return myFields;
	}

	@SuppressWarnings("unused")
	private Field[] getContentFields() {
		if (contentFields == null)
			initGetFields();
		return contentFields;
	}

	/**
	 * Shell fields come first and content fields follow, so allFields.length is the sum of both;
	 * for example, 2 shell fields and 3 content fields give 5.
	 */
	private void initGetFields() {
		myFields = super.getFields();
		contentFields = getContentClass().getFields();
		allFields = new Field[myFields.length + contentFields.length];
		System.arraycopy(myFields, 0, allFields, 0, myFields.length);
		System.arraycopy(contentFields, 0, allFields, myFields.length,
				contentFields.length);
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	/**
	 * Contents are returned in list order, and a null content is added as null.
	 */
	public static <T> List<T> toContentList(
			List<? extends AbsDBItemShell<T>> itemList) {
		List<T> contentList = new ArrayList<T>();
		for (AbsDBItemShell<T> item : itemList) {
			contentList.add(item.getContent());
		}
		return contentList;
	}

}

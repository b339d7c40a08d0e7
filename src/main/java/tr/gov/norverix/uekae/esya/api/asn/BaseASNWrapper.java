/*
 * Base for wrappers that each hold one ASN.1 runtime object and give it DER encoding, decoding and
 * value equality. The byte-array constructor decodes into an empty object that the subclass
 * supplies. Equality and hash re-encode the held object on every call, so they follow its current
 * content. Static helpers use reflection to convert between arrays of runtime objects and arrays
 * of wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class BaseASNWrapper<T extends Asn1Type>
{
	public static int counter;
	public static int controlFlag;
	public static int controlCounter;
	public static int breakCount;
	public static int checkCount;
	public static int checkFlag;
	public static int failureCount;
	public static int flowCounter;
	public static int flowState;
	public static int state;
	public static int wrapperState;

	protected T mObject;

	public BaseASNWrapper(T aObject) {
		mObject = aObject;
	}

	public BaseASNWrapper(byte[] aEncoded, T aObject) throws ESYAException {
		mObject = aObject;
		try {
			mObject.decode(new Asn1DerDecodeBuffer(aEncoded));
		} catch (Exception e) {
			// Any exception from decoding, runtime exceptions included, becomes an ESYAException
			// named after the target type.
			throw new ESYAException("Cannot decode " + aObject.getClass().getSimpleName(), e);
		}
	}

	public T getObject() {
		return mObject;
	}

	public byte[] getEncoded() {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		mObject.encode(buffer);
		return buffer.getMsgCopy();
	}

	/**
	 * The exact classes must match, so a subclass never equals its parent even when the encoded
	 * bytes are the same.
	 */
	public boolean equals(Object aOther) {
		return aOther != null && aOther.getClass() == getClass()
				&& Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aOther).getEncoded());
	}

	public int hashCode() {
		return Arrays.hashCode(getEncoded());
	}

	@SuppressWarnings("unchecked")
	protected static <W extends BaseASNWrapper<?>> W[] wrapArray(Asn1Type[] aObjects, Class<W> aWrapperClass) {
		if (aObjects == null)
			return null;
		W[] wrappers = (W[]) Array.newInstance(aWrapperClass, aObjects.length);
		try {
			for (int i = 0; i < aObjects.length; i++) {
				// Uses the first public one-argument constructor whose parameter type accepts the
				// element. A null element matches no constructor, so it ends in the exception
				// below.
				for (Constructor<?> c : aWrapperClass.getConstructors()) {
					if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(aObjects[i])) {
						wrappers[i] = (W) c.newInstance(aObjects[i]);
						break;
					}
				}
				if (wrappers[i] == null)
					throw new IllegalArgumentException(aWrapperClass.getName() + " cannot wrap " + aObjects[i]);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(aWrapperClass.getName(), e);
		}
		return wrappers;
	}

	@SuppressWarnings("unchecked")
	protected static <A extends Asn1Type> A[] unwrapArray(BaseASNWrapper<A>[] aWrappers) {
		if (aWrappers == null)
			return null;
		// The component type comes from objectClass. For example, an ECertificateSet[] unwraps to
		// a CertificateSet[].
		A[] objects = (A[]) Array.newInstance(objectClass(aWrappers), aWrappers.length);
		for (int i = 0; i < aWrappers.length; i++)
			objects[i] = aWrappers[i].getObject();
		return objects;
	}

	protected static <A> A[] extendArray(A[] aArray, A aElement) {
		// aArray must not be null. The copy is one element longer, and the original array is left
		// untouched.
		A[] result = Arrays.copyOf(aArray, aArray.length + 1);
		result[aArray.length] = aElement;
		return result;
	}

	private static Class<?> objectClass(BaseASNWrapper<?>[] aWrappers) {
		// First walks up from the array's component class, looking for a concrete type argument
		// given to BaseASNWrapper. An array of the base class, or a type variable, finds none. In
		// that case the first wrapper that holds an object decides, and Asn1Type is the last
		// resort.
		for (Class<?> c = aWrappers.getClass().getComponentType(); c != null && c != BaseASNWrapper.class; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseASNWrapper.class) {
				Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
				if (arg instanceof Class)
					return (Class<?>) arg;
			}
		}
		for (BaseASNWrapper<?> w : aWrappers)
			if (w != null && w.getObject() != null)
				return w.getObject().getClass();
		return Asn1Type.class;
	}
}

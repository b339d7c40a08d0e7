package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Source of items read one at a time; nextItem returns null once the source is exhausted.
 */
public interface ItemSource<T>
{
    T nextItem() throws ESYAException;

    void close();
}

package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Changes the PIN and PUK of a card.
 */
public interface KartParolaDegistirici
{
    void init(IParolaParametre parametre);

    void pinDegistir(byte[] yeniPIN) throws ESYAException;

    void pukDegistir(byte[] yeniPUK) throws ESYAException;

    void terminate(boolean saat00da);
}

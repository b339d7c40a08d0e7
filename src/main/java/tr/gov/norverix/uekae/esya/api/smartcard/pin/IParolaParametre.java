package tr.gov.norverix.uekae.esya.api.smartcard.pin;

/**
 * What a {@link KartParolaDegistirici} needs to reach the card.
 */
public interface IParolaParametre
{
}

/*
 * Holds four access-condition bytes, each boxed in its own mutable FileAccessRule, all set by one
 * constructor.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * The four access-condition bytes a command set uses when it creates files.
 */
public class FileAccessRules {

    /**
     * Boxes one byte so that a rule's value can be changed through its public field after
     * creation.
     */
    public static class FileAccessRule {
        public byte value;

        public FileAccessRule(byte value) {
            this.value = value;
        }
    }

    public FileAccessRule rule1;
    public FileAccessRule rule2;
    public FileAccessRule rule3;
    public FileAccessRule rule4;

    public FileAccessRules(byte rule1, byte rule2, byte rule3, byte rule4) {
        this.rule1 = new FileAccessRule(rule1);
        this.rule2 = new FileAccessRule(rule2);
        this.rule3 = new FileAccessRule(rule3);
        this.rule4 = new FileAccessRule(rule4);
    }
}

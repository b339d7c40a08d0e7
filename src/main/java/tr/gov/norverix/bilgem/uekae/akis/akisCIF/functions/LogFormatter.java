package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record: time, level and message, for the command log file.
 */
public class LogFormatter extends Formatter
{
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public LogFormatter()
    {
    }

    @Override
    public String format(LogRecord record)
    {
        return dateFormat.format(new Date(record.getMillis())) + " " + record.getLevel() + " " + formatMessage(record) + System.lineSeparator();
    }
}

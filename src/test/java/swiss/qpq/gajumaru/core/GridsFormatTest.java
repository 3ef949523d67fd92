/*
 * Parses GRIDS URLs into verb, context, location, recipient, amount, payload and target URL. Also
 * formats a puck amount in each GajuFormat style and reads it back. Every formatted string,
 * negative ones included, must return through GajuFormat.read to the exact BigInteger. The
 * expected strings pin the exact separators and unit marks of each style.
 */
package swiss.qpq.gajumaru.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import swiss.qpq.gajumaru.core.formatting.GajuFormat;
import swiss.qpq.gajumaru.core.formatting.GajuFormat.Type;
import swiss.qpq.gajumaru.core.formatting.GajuFormat.Unit;
import swiss.qpq.gajumaru.core.tools.Grids;

/**
 * GRIDS URL parsing and Gaju amount formatting and reading.
 */
public class GridsFormatTest {

    /**
     * A fixed account id, used as the recipient in the spend and transfer URLs.
     */
    private static final String AK = "ak_2jRFunpPFY2Y5QT5pfVmFybCXJubySD4tUNkmhRULvgjgJb9pF";

    @Test
    public void parsesSpendUrl() {
        Grids.ParseResult r = Grids.parse("grids://groot.testnet/1/s/" + AK + "?a=1000&p=hi%26100%25%2B");
        assertEquals(Grids.Verb.SPEND, r.verb);
        assertEquals(Grids.Context.CHAIN, r.context);
        assertEquals("groot.testnet", r.location);
        assertEquals(AK, r.recipient);
        assertEquals(BigInteger.valueOf(1000), r.amount);
        // The p value is percent-decoded before it becomes payload bytes: %26, %25 and %2B become
        // '&', '%' and '+'. The literal '&' must not split the query.
        assertArrayEquals("hi&100%+".getBytes(StandardCharsets.UTF_8), r.payload);
    }

    @Test
    public void parsesTransferUrlKeepingPort() {
        Grids.ParseResult r = Grids.parse("grids://host:3013/1/t/" + AK + "?a=5");
        assertEquals(Grids.Verb.TRANSFER, r.verb);
        assertEquals(Grids.Context.NODE, r.context);
        assertEquals("host:3013", r.location);
        assertEquals(AK, r.recipient);
        assertEquals(BigInteger.valueOf(5), r.amount);
        // With no p parameter the payload is an empty array, not null.
        assertEquals(0, r.payload.length);
    }

    @Test
    public void signUrlMapsGridsToHttpsAndGridToHttp() {
        Grids.ParseResult s = Grids.parse("grids://sign.example:8443/1/d/req/42?k=v");
        assertEquals(Grids.Verb.SIGN, s.verb);
        assertEquals(Grids.Context.HTTPS, s.context);
        // For a sign URL, the location and the path after the verb are rebuilt into an https URL
        // with the query kept. A sign URL has no recipient.
        assertEquals("https://sign.example:8443/req/42?k=v", s.url);
        assertNull(s.recipient);

        Grids.ParseResult p = Grids.parse("grid://localhost/1/d/req");
        assertEquals(Grids.Context.HTTP, p.context);
        assertEquals("http://localhost/req", p.url);
    }

    @Test
    public void rejectsOtherSchemes() {
        // Any scheme other than grids or grid must throw, with "Invalid scheme" in the message.
        Exception e = assertThrows(RuntimeException.class, () -> Grids.parse("https://host/1/s/" + AK));
        assertTrue(e.getMessage(), e.getMessage().contains("Invalid scheme"));
    }

    @Test
    public void formatsEachTypeAndReadsItBack() {
        BigInteger pucks = new BigInteger("1234567890123456789012");
        // The US string shows 18 digits after the point, so one Gaju is 10^18 pucks:
        // 1234567890123456789012 pucks is 1234.567890123456789012 Gaju.
        String[][] expected = {
                {"US", "木1,234.567,890,123,456,789,012"},
                {"JP", "1234木 56京7890兆1234億5678万9012本"},
                {"METRIC", "木1k 234 G 567p 890t 123g 456m 789k 12 P"},
                {"LEGACY", "木1k 234 G 567q 890t 123b 456m 789k 12 P"},
        };
        for (String[] row : expected) {
            String text = GajuFormat.amount(GajuFormat.standardSpec(Type.valueOf(row[0]), Unit.GAJU), pucks);
            assertEquals(row[1], text);
            // read returns a plain integer string of pucks, which BigInteger parses exactly.
            assertEquals(row[0], pucks, new BigInteger(GajuFormat.read(text)));
            // US, METRIC and LEGACY put the minus after the unit mark, JP before it.
            String negative = GajuFormat.amount(GajuFormat.standardSpec(Type.valueOf(row[0]), Unit.GAJU), pucks.negate());
            assertEquals(negative, pucks.negate(), new BigInteger(GajuFormat.read(negative)));
        }
        // amount also takes the big-endian two's-complement bytes from toByteArray. With the PUCK
        // unit the whole number is grouped in threes behind 本.
        String us = GajuFormat.amount(GajuFormat.standardSpec(Type.US, Unit.PUCK), pucks.toByteArray());
        assertEquals("本1,234,567,890,123,456,789,012", us);
        assertEquals(pucks, new BigInteger(GajuFormat.read(us)));
        // read also accepts the minus before the mark: 1.5 Gaju is 15 followed by 17 zeros pucks.
        assertEquals(new BigInteger("-1500000000000000000"), new BigInteger(GajuFormat.read("-木1.5")));
    }
}

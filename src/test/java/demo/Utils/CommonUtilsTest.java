/*
 * Tests CommonUtils' JSON helpers: an encrypted payload round trip, reading the data of code-0
 * replies, and converting milliseconds to seconds. It also checks the empty, null or "null"
 * results for replies that do not qualify.
 */
package demo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import demo.AppTest;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class CommonUtilsTest extends AppTest {

    @Test
    public void encryptedPayloadDecryptsBack() {
        String text = "{\"coin\":12,\"name\":\"玩家\"}";
        Map payload = CommonUtils.jsonStrToObject(CommonUtils.postNetEncryptData(text));
        // The payload's data field holds ciphertext, not the plain text.
        assertNotEquals(text, payload.get("data"));
        // Adding code 0 turns the request payload into a reply that the decrypt helpers accept.
        payload.put("code", 0);
        String reply = CommonUtils.ObjectTojsonStr(payload);
        assertEquals(text, CommonUtils.getNetDecryptData(reply));
        assertEquals(12, CommonUtils.getNetDecryptData2Map(reply).get("coin"));
    }

    @Test
    public void codeZeroRepliesGiveTheirDataAndTimestampsAreSeconds() {
        String reply = "{\"code\":0,\"data\":{\"coin\":5}}";
        assertEquals(5, CommonUtils.getHttpData(reply).get("coin"));
        assertEquals(5, CommonUtils.parsingServerData(reply).get("coin"));
        // 1700000000123 ms gives 1700000000 s; the 123 ms are dropped.
        assertEquals(1700000000, CommonUtils.getSecondTimestampTwo(new Date(1700000000123L)));
    }

    @Test
    public void otherRepliesGiveNothing() {
        // A nonzero code, no data, no code, non-JSON text and a JSON array all give empty maps.
        for (String reply : new String[]{"{\"code\":1,\"data\":{\"coin\":5}}", "{\"code\":0}", "{\"data\":{}}", "not json", "[1]"}) {
            assertTrue(reply, CommonUtils.getHttpData(reply).isEmpty());
            assertTrue(reply, CommonUtils.parsingServerData(reply).isEmpty());
        }
        assertNull(CommonUtils.getNetDecryptData2Map("{\"code\":1}"));
        assertEquals("null", CommonUtils.getNetDecryptData("{\"code\":1}"));
        // A null date gives 0.
        assertEquals(0, CommonUtils.getSecondTimestampTwo(null));
    }
}

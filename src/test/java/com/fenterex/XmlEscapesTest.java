package com.fenterex;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import org.junit.Test;

public class XmlEscapesTest {
    // The escaper XmlWriter runs attribute values through, one code point at a time: 1 means replaced or dropped,
    // 0 leaves the code point for the writer to copy.
    @Test
    public void escapesAnAttributeValueForXml() throws Exception {
        String value = "a<\"&\u0085\ud800\ud83d\ude00";
        StringWriter out = new StringWriter();
        StringBuilder used = new StringBuilder();
        for (int index = 0; index < 7; index++) {
            used.append(XmlEscapes.XML_ESCAPER.translate(value, index, out));
        }
        assertEquals("0111110", used.toString());
        assertEquals("&lt;&quot;&amp;&#133;", out.toString());
    }
}

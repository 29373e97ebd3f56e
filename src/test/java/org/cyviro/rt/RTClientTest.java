package org.cyviro.rt;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RTClientTest {
    private List<String> parse(String body) throws Exception {
        return new RTClient.ResponseParser().parseResponse(new ByteArrayInputStream(body.getBytes("UTF-8")));
    }

    @Test
    public void okAnswerGivesTheLinesAfterTheStatus() throws Exception {
        assertEquals(Arrays.asList("# Ticket 1 created.", "id: ticket/1"),
                parse("RT/4.4.6 200 Ok\n\n# Ticket 1 created.\n0\nid: ticket/1\n\n"));
    }

    @Test
    public void otherStatusThrowsWithTheCommentLines() throws Exception {
        try {
            parse("RT/4.4.6 401 Credentials required\n\n# first\nplain text\n# second\n");
            fail("no RTException");
        } catch (RTException e) {
            assertEquals("# first | # second", e.getMessage());
        }
    }
}

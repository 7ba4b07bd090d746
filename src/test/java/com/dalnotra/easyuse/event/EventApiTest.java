/*
 * Checks that EventApi delivers posted events to a registered listener in order and stops once it
 * is unregistered. The recorder keeps each message so its code and data can be checked afterwards.
 */
package com.dalnotra.easyuse.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventApiTest {

    public static class Recorder implements EventApi.IBuiEvent {
        public final List<EventApi.EventMessage> received = new ArrayList<>();

        @Override
        public void onEvent(EventApi.EventMessage event) {
            received.add(event);
        }
    }

    @Test
    public void registeredListenerGetsEventsUntilUnregistered() {
        Recorder recorder = new Recorder();
        EventApi.registerListener(recorder);

        EventApi.postEvent(new EventApi.EventMessage(1026, "http://a/v.mp4"));
        // postEventCode sends a message with the given code and null data, as the second received
        // message shows.
        EventApi.postEventCode(1027);
        EventApi.unregisterListener(recorder);
        // Posted after unregistering, so the count stays at two.
        EventApi.postEventCode(1);

        assertEquals(2, recorder.received.size());
        assertEquals(1026, recorder.received.get(0).code);
        assertEquals("http://a/v.mp4", recorder.received.get(0).data);
        assertEquals(1027, recorder.received.get(1).code);
        assertNull(recorder.received.get(1).data);
    }
}

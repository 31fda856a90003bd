package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends PlayTest {
  @Test
  public void midletStartsAndItsLoopRuns() throws Exception {
    assertTrue("MIDlet created", canvas != null);
    assertTrue("loop runs", canvas.thread.isAlive());
  }
}

/*
 * Tests calls to deployed functions end to end. Each test deploys a handler on
 * FunctionServer.INSTANCE under a name; the handler receives the request body and the caller's
 * access token and returns the reply text. The test then calls that name through a callable from
 * FunctionCallableFactory. It waits with the base class's result and failure helpers, which idle
 * the main looper until the task completes. The reply is checked both as raw text and as a typed
 * object. Failures are checked by their codes.
 */
package com.huawei.agconnect.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.auth.AuthTestSupport;
import com.huawei.agconnect.function.impl.FunctionCallableFactory;
import com.huawei.agconnect.function.impl.FunctionResultImpl;
import com.huawei.hmf.tasks.Task;

import gateway.FunctionServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Calls deployed functions as an app does; the auth base initializes the instance before the shared
 * backend is first built, and signs users in.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionCallTest extends AuthTestSupport {
    /**
     * The request body; the greet handler reads its name and level fields. Like Hidden, it is not
     * public, and reading a reply into it throws InvalidParameterException.
     */
    static class Player {
        String name;

        int level;

        Player(String name, int level) {
            this.name = name;
            this.level = level;
        }
    }

    /**
     * The typed form of a reply. Fields are matched to reply keys by name and cover a string, an
     * int, an int array, and a list that may hold null.
     */
    public static class Greeting {
        private String greeting;

        private int level;

        private int[] levels;

        private List<String> tags;
    }

    /** Package-private: JsonUtils may not call its constructor. */
    static class Hidden {
    }

    /**
     * Builds a new factory on every call and asks it for the callable of the named function.
     */
    private static FunctionCallable callable(String name) {
        return new FunctionCallableFactory().create(name);
    }

    /** The server's code of a failed call, which must come as an AGCFunctionException. */
    private static int code(Task<?> task) throws InterruptedException {
        // failure already asserts that the task failed and reads its code as an AGCException; the
        // next check narrows the type further.
        int code = failure(task);
        assertTrue(task.getException() instanceof AGCFunctionException);
        return code;
    }

    @Test
    public void callReachesTheFunctionAndGivesItsReply() throws Exception {
        List<String> tokens = new CopyOnWriteArrayList<>();
        FunctionServer.INSTANCE.deploy("greet", (body, accessToken) -> {
            // String.valueOf turns a missing token into the text "null", which the final assert
            // expects for the call made before sign-in.
            tokens.add(String.valueOf(accessToken));
            JSONObject in = new JSONObject(body);
            // For Ann at level 6 this gives level 7, so the reply holds levels [6,7].
            int level = in.getInt("level") + 1;
            return "{\"greeting\":\"hi " + in.getString("name") + "\",\"level\":" + level + ",\"levels\":[" + (level - 1)
                    + "," + level + "],\"tags\":[\"new\",null]}";
        });
        FunctionResult reply = result(callable("greet").call(new Player("Ann", 6)));
        // getValue() with no type returns the reply text exactly as the handler wrote it.
        assertEquals("{\"greeting\":\"hi Ann\",\"level\":7,\"levels\":[6,7],\"tags\":[\"new\",null]}", reply.getValue());
        Greeting greeting = reply.getValue(Greeting.class);
        assertEquals("hi Ann", greeting.greeting);
        assertEquals(7, greeting.level);
        assertArrayEquals(new int[] {6, 7}, greeting.levels);
        assertEquals(Arrays.asList("new", null), greeting.tags);

        // After an anonymous sign-in, the next call carries that user's token. The list therefore
        // ends as ["null", userToken].
        String userToken = result(result(auth.signInAnonymously()).getUser().getToken(false)).getToken();
        result(callable("greet").call(new Player("Bo", 1)));
        assertEquals(Arrays.asList("null", userToken), tokens);
    }

    @Test
    public void failuresCarryTheServersCodeOrMinusOne() throws Exception {
        FunctionServer.INSTANCE.deploy("broken", (body, accessToken) -> {
            throw new IllegalStateException("broken");
        });
        // An unknown name fails with FUNCTION_NOT_FOUND, while a handler that throws fails with
        // FUNCTION_FAILED.
        assertEquals(FunctionServer.FUNCTION_NOT_FOUND, code(callable("nowhere").call()));
        assertEquals(FunctionServer.FUNCTION_FAILED, code(callable("broken").call()));
        // NaN can't go as JSON: the call fails before any server answers.
        assertEquals(-1, code(callable("broken").call(Double.NaN)));
    }

    @Test
    public void aFunctionSlowerThanTheTimeoutFailsTheCall() throws Exception {
        FunctionServer.INSTANCE.deploy("slow", (body, accessToken) -> {
            Thread.sleep(2000);
            return "{}";
        });
        FunctionCallable slow = callable("slow");
        // A 200 ms timeout against a handler that sleeps 2000 ms makes the call fail with code 408
        // before the reply arrives.
        slow.setTimeout(200, TimeUnit.MILLISECONDS);
        assertEquals(408, code(slow.call()));
        // clone gives a callable with its own 200 ms timeout, so the same 408 follows without
        // calling setTimeout.
        assertEquals(408, code(callable("slow").clone(200, TimeUnit.MILLISECONDS).call()));
    }

    @Test
    public void repliesThatCannotBeReadIntoTheType() {
        FunctionResultImpl malformed = new FunctionResultImpl();
        // Truncated JSON gives null instead of an exception.
        malformed.setValue("{\"greeting\":");
        assertNull(malformed.getValue(Greeting.class));
        FunctionResultImpl mismatched = new FunctionResultImpl();
        // A string where an int field is expected also gives null.
        mismatched.setValue("{\"level\":\"high\"}");
        assertNull(mismatched.getValue(Greeting.class));
        FunctionResultImpl fine = new FunctionResultImpl();
        fine.setValue("{}");
        // The JSON here is well formed, yet these target types throw InvalidParameterException
        // instead of returning null.
        assertThrows(InvalidParameterException.class, () -> fine.getValue(Player.class));
        assertThrows(InvalidParameterException.class, () -> fine.getValue(Hidden.class));
    }
}

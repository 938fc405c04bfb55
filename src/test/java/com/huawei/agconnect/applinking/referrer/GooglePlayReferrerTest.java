/*
 * Checks that fetching the install referrer without the Play store installed yields a task already
 * failed with AppLinkingException code 104; the exception is read with no waiting, so the failure
 * must be immediate.
 */
package com.huawei.agconnect.applinking.referrer;

import static org.junit.Assert.assertEquals;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.hmf.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayReferrerTest {
    @Test
    public void withoutTheStoreTheFetchFailsWith104() {
        Task<?> task = new GooglePlayReferrer().fetchInstallReferrer(RuntimeEnvironment.getApplication());
        assertEquals(104, ((AppLinkingException) task.getException()).getCode());
    }
}

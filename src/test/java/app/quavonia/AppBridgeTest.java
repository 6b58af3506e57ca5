package app.quavonia;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The class registry that AppBridge keeps in a map (data type 2).
 */
public class AppBridgeTest {

    @Test
    public void aClassRegisteredUnderAMixedCaseNameIsFoundByThatName() {
        AppBridge registry = new AppBridge(2);
        registry.registerClass(AppBridgeTest.class, "OnClick", Integer.class);
        assertSame(Integer.class, registry.findClass(AppBridgeTest.class, "OnClick"));
    }
}

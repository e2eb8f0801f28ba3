// Stand-in for the Unity engine's player lifecycle callback interface (the engine is not part of this project).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}

/*
 * Holds one process-wide RemoteConfig, shared by every reader and writer of YoModel.remoteConfig.
 */
package yo.lib.mp.model

import remoteconfig.RemoteConfig

object YoModel {
    val remoteConfig = RemoteConfig()
}

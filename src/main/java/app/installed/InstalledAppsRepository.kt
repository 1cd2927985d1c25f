/*
 * Answers, for one package name, whether that package is present on the device.
 */
package app.installed

// 端末にインストールされたアプリを確認するだけのリポジトリ
interface InstalledAppsRepository {
    fun isInstalled(packageName: String): Boolean
}

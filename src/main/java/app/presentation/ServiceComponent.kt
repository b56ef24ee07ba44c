/*
 * Hand-written dependency container that supplies a Retrofit network API, a Room database and a
 * settings store, all built from the application context held by the module. ServiceProvider
 * creates the API and database lazily, and DoubleCheck wraps each one. As a result, each is built
 * on the first get() and the same instance is returned after that. The settings store is not
 * cached.
 */
package app.presentation

import androidx.room.Room
import app.prefs.SettingsStore
import app.tasks.PlantLogger
import com.talnorix.flowers.garden.base.db.AppDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions.checkNotNullFromProvides as checkProvidesNonNull
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import network.HeaderInterceptor
import network.NetworkService
import network.api.PlantApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceComponent(@JvmField val module: ApplicationContextModule) : DepsProvider() {
    @JvmField
    val self: ServiceComponent = this
    @JvmField
    var networkServiceProvider: Provider<PlantApi>
    @JvmField
    var databaseProvider: Provider<AppDatabase>
    /**
     * A new RetainedComponentBuilder is created on every read.
     */
    override val retainedComponentBuilder: RetainedComponentBuilder get() = RetainedComponentBuilder(self)

    init {
        networkServiceProvider = ServiceProvider(this, 0)
        // DoubleCheck keeps the first result. Without it, every get() would build a new OkHttp
        // client or open a new database instance.
        networkServiceProvider = DoubleCheck.provider(networkServiceProvider)
        databaseProvider = ServiceProvider(this, 1)
        databaseProvider = DoubleCheck.provider(databaseProvider)
    }

    /**
     * Each call builds a new SettingsStore over the application context.
     */
    override fun createHelper(): SettingsStore {
        return SettingsStore(checkProvidesNonNull(ApplicationContextModule_ProvideContextFactory.provideContext(module)))
    }

    override fun onInitialize() {
    }

    /**
     * Always an empty set.
     */
    override val flags = emptySet<Boolean>()

    // Builds the singleton bindings on demand: 0 is the network API, 1 the Room database.
    internal class ServiceProvider<T>(private val component: ServiceComponent, private val id: Int) :
        Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                0 -> {
                    val context = checkProvidesNonNull(ApplicationContextModule_ProvideContextFactory.provideContext(component.module))
                    // Each request has a 15-second limit for connect, read and write. It passes
                    // through the header interceptor and then the context interceptor, in the
                    // order they were added.
                    val builder = OkHttpClient.Builder()
                        .addInterceptor(HeaderInterceptor())
                        .addInterceptor(NetworkService.ContextInterceptor(context))
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .connectTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                    // Full request and response bodies are logged through PlantLogger only when
                    // this flag is set. The logger is added last, so it sees the request after the
                    // earlier interceptors have changed it.
                    if (RemoteConfigFlags.DEBUG_LOG) {
                        val interceptor = HttpLoggingInterceptor(PlantLogger())
                        interceptor.level = HttpLoggingInterceptor.Level.BODY
                        builder.addInterceptor(interceptor)
                    }
                    val client = builder.build()
                    val retrofit = Retrofit.Builder()
                        .baseUrl("https://api.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                    // The unchecked cast holds only if id 0 is paired with a Provider of PlantApi.
                    return checkProvidesNonNull(retrofit.create(PlantApi::class.java)) as T
                }

                1 -> {
                    val context = checkProvidesNonNull(ApplicationContextModule_ProvideContextFactory.provideContext(component.module))
                    // Builds the database file plant_master.db using the default builder settings.
                    return Room.databaseBuilder(context, AppDatabase::class.java, "plant_master.db")
                        .build() as T
                }

                else -> throw AssertionError(id)
            }
        }
    }
}

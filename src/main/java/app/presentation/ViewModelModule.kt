/*
 * Supplies the view model factory with five providers, each keyed by its view model's fully
 * qualified class name. Each provider is a ProviderFactory carrying an index, and its get()
 * switches on that index to build a new view model from the shared ServiceComponent's network
 * service, helper and database. The map is rebuilt and wrapped as unmodifiable on every read of
 * viewModelProviders.
 */
package app.presentation

import androidx.lifecycle.ViewModel
import dagger.internal.Preconditions.checkNotNullFromProvides as checkProvidesNonNull
import com.talnorix.flowers.garden.base.db.AppDatabase
import com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel
import com.talnorix.flowers.garden.main.module.classify.history.HistoryViewModel
import com.talnorix.flowers.garden.main.module.flower.FlowerViewModel
import com.talnorix.flowers.garden.main.module.plant.PlantViewModel
import com.talnorix.flowers.garden.picker.vm.MediaPickerViewModel
import javax.inject.Provider
import java.util.Collections

class ViewModelModule(val component: ServiceComponent, builder: ViewModelBuilder) : ViewModelFactoryBase() {
  override val viewModelProviders: Map<String, Provider<ViewModel>> get() {
      val classifyKey = "com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel"
      // The unchecked cast widens each provider's type so that all five can share one map value
      // type.
      val classifyProvider = classifyViewModelProvider as Provider<ViewModel>
      val flowerKey = "com.talnorix.flowers.garden.main.module.flower.FlowerViewModel"
      val flowerProvider = flowerViewModelProvider as Provider<ViewModel>
      val historyKey = "com.talnorix.flowers.garden.main.module.classify.history.HistoryViewModel"
      val historyProvider = historyViewModelProvider as Provider<ViewModel>
      val mediaPickerKey = "com.talnorix.flowers.garden.picker.vm.MediaPickerViewModel"
      val mediaPickerProvider = mediaPickerViewModelProvider as Provider<ViewModel>
      val plantKey = "com.talnorix.flowers.garden.main.module.plant.PlantViewModel"
      val plantProvider = plantViewModelProvider as Provider<ViewModel>
      val providers = mapOf(classifyKey to classifyProvider, flowerKey to flowerProvider, historyKey to historyProvider, mediaPickerKey to mediaPickerProvider, plantKey to plantProvider)
      return if (providers.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(providers)
  }

  /**
   * Indexes 0 to 4 must match the branches in ProviderFactory.get(); any other index reaches the
   * AssertionError.
   */
  val classifyViewModelProvider: Provider<ClassifyViewModel> = ProviderFactory(component, this, 0)

  val flowerViewModelProvider: Provider<FlowerViewModel> = ProviderFactory(component, this, 1)

  val historyViewModelProvider: Provider<HistoryViewModel> = ProviderFactory(component, this, 2)

  val mediaPickerViewModelProvider: Provider<MediaPickerViewModel> = ProviderFactory(component, this, 3)

  val plantViewModelProvider: Provider<PlantViewModel> = ProviderFactory(component, this, 4)

  /**
   * Holds only its constructor arguments, so each get() call builds a fresh view model with no
   * caching.
   */
  class ProviderFactory<T>(
    val component: ServiceComponent,
    val owner: ViewModelModule,
    val index: Int
  ) : Provider<T> {
    override fun get(): T {
      when(index) {
          // ClassifyViewModel takes the network service in its constructor, then receives config
          // and cacheStore through property assignment inside apply.
          0 -> return ClassifyViewModel(this.component.networkServiceProvider.get()).apply {
            // owner.component and this.component are the same object, because the module passes
            // its own component to every factory.
            config = owner.component.createHelper()
            val database: AppDatabase = owner.component.databaseProvider.get()
            val historyDao = database.historyDao()
            // Dagger's check throws a NullPointerException if historyDao() returned null, before
            // the DAO is stored.
            checkProvidesNonNull(historyDao)
            cacheStore = historyDao
          } as T
          1 -> return FlowerViewModel(this.component.networkServiceProvider.get()) as T
          // HistoryViewModel needs only the history DAO, which is fetched from the database the
          // same way as above.
          2 -> {
              val database: AppDatabase = this.component.databaseProvider.get()
              val historyDao = database.historyDao()
              checkProvidesNonNull(historyDao)
              return HistoryViewModel(historyDao) as T
          }
          // MediaPickerViewModel is built with no injected dependencies.
          3 -> return MediaPickerViewModel() as T
          4 -> return PlantViewModel(this.component.networkServiceProvider.get()) as T
          else -> throw AssertionError(index)
      }
    }
  }
}

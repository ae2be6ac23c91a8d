package app.gallery;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.album2.AlbumsViewModel;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/*
 * Factory that records the given AlbumsViewModel under every requested class
 * and hands it out for AlbumsViewModel types; other types go to the base factory.
 */
public class ScopedViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  /**
   * Keyed by the requested class; an entry may hold the shared view model or an instance built by
   * reflection.
   */
  public final Map<Class<? extends ViewModel>, ViewModel> viewModels =
      new HashMap<>();
  public AlbumsViewModel viewModel;
  public ScopedViewModelFactory(AlbumsViewModel viewModel){
    this.viewModel = viewModel;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // This put runs before the lookup, so every AlbumsViewModel request finds its key and gets the
    // instance passed to the constructor; the reflective branch below is then not reached for
    // those types.
    viewModels.put(modelClass,viewModel);
    if (AlbumsViewModel.class.isAssignableFrom(modelClass)) {
        if (viewModels.containsKey(modelClass)) {
          return (T)viewModels.get(modelClass);
        }

            // Requires a public constructor taking a Runnable; if there is none, or the
            // constructor throws, a RuntimeException wraps the cause.
            try {
                java.lang.reflect.Constructor<T> constructor =
                        modelClass.getConstructor(Runnable.class);
                // The passed callback drops this class's entry from the map
                T instance = constructor.newInstance((Runnable) () -> {
                    // Removing the entry lets the next request for this class build a new
                    // instance.
                    viewModels.remove(modelClass);
                });
                viewModels.put(modelClass, instance);
                return instance;
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                     InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    // Types that are not AlbumsViewModel go to the base factory, though their class was already
    // recorded in the map above.
    return super.create(modelClass);
  }
}

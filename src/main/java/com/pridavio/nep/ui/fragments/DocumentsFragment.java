package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.VisibleForUserGroups;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepFolder;
import com.pridavio.nep.models.NepFolderDocumentDisplay;
import com.pridavio.nep.ui.activities.DocumentDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.adapter.DocumentsAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.DocumentsViewModel;
import com.pridavio.nep.ui.viewmodels.DownloadViewModel;
import com.pridavio.nep.utils.NepUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Documents Fragment to display the available documents and folders. Only documents visible for
 * the user groups of the current user are displayed.
 */
public class DocumentsFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

  // Injected dependencies
  @Inject UserSession userSession;
  @Inject DocumentCategoriesRepository documentCategoriesRepository;
  @Inject DownloadRepository downloadRepository;
  @Inject DocumentsRepository documentsRepository;
  @Inject ApplicationUserRepository applicationUserRepository;

  // ViewModel
  private DocumentsViewModel documentsViewModel;
  private NEPApplication nepApplication;

  // Adapter
  private DocumentsAdapter documentsAdapter;

  // Views
  private ProgressBar loadingProgressBar;

  // Data
  private List<NepDocument> allDocuments = new ArrayList<>();
  /**
   * The folder currently on screen. It is null until the root folder first arrives, and the back
   * handling treats null the same as the root.
   */
  private NepFolder parentFolder;
  /**
   * Folders the user has descended from, each id at most once. Back navigation finds the parent
   * here by id, so a folder missing from this list cannot be returned to.
   */
  private List<NepFolder> traversedFolders = new ArrayList<>();
  /**
   * This is the same list instance the adapter is built with. It is cleared and refilled in place
   * rather than replaced.
   */
  private List<NepFolderDocumentDisplay> foldersAndDocuments = new ArrayList<>();
  private List<NepFolderDocumentDisplay> filteredFoldersAndDocuments = new ArrayList<>();
  private List<NepApplicationUserGroup> applicationUserGroupList = new ArrayList<>();
  /**
   * Accumulator for getAllFolderChildrenCount. It must be set to 0 before each top-level call,
   * because the recursion adds into it instead of summing return values.
   */
  private int currentCount;

  /**
   * Injection runs before the ViewModel is set up, because the setters below pass the injected
   * fields on to it.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize the dependency injector.
    if (getActivity() != null) {
      ActivityComponent.component(getActivity()).inject(this);
    }
    nepApplication = (NEPApplication)getActivity().getApplication();

    // Initialize the ViewModel
    documentsViewModel = ViewModelProviders.of(this).get(DocumentsViewModel.class);
    // ViewModelProviders can hand back an instance kept across configuration changes, so the
    // dependencies are set again on every onCreate, after injection has filled the fields.
    documentsViewModel.setUserSession(this.userSession);
    documentsViewModel.setDocumentCategoriesRepository(this.documentCategoriesRepository);
    documentsViewModel.setDocumentsRepository(this.documentsRepository);
    documentsViewModel.setApplicationUserRepository(this.applicationUserRepository);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_filtered_list, container, false);

    // General
    loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
    RecyclerView mDocumentsRecyclerView = view.findViewById(R.id.recyclerView);
    mDocumentsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    documentsAdapter = new DocumentsAdapter(getContext(), foldersAndDocuments);
    documentsAdapter.setOnItemClickListener(getOnItemClickListener());
    mDocumentsRecyclerView.setAdapter(documentsAdapter);

    return view;
  }

  @Override public void onViewCreated(@NonNull View view,
      @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Setup initial data.
    initToolbarData();

    // hook this fragment up to the Parent Activity so that it can notify this fragment when the
    // system back key is clicked.
    ParentActivity.BackListener backListener = () -> {
      // Back from the root (id 0), or before any folder is shown, leaves the screen. Otherwise the
      // parent is looked up by id among the traversed folders, and if none matches, nothing
      // happens.
      if (parentFolder != null) {
        if (parentFolder.getId() == 0) {
          ((ParentActivity) getActivity()).goToDashboard();
        }
        else {
          for (NepFolder folder : traversedFolders) {
            if (folder.getId() == parentFolder.getParentId()) {
              setFoldersAndDocumentsList(folder);
            }
          }
        }
      }
      else {
        ((ParentActivity) getActivity()).goToDashboard();
      }
    };
    ((ParentActivity)getActivity()).setBackListener(backListener);

    // Start the initial loading of data
    loadApplicationUserGroup();
  }

  private void initToolbarData() {
    if (toolbar != null) {
      toolbar.setTitle(getResources().getString(R.string.documents_title));
      toolbar.showMenuButton();
      toolbar.showSearchField();
      toolbar.addSearchTextListener(this);
    }
  }

  @Override protected int getTitleResource() {
    return R.string.documents_title;
  }

  /**
   * Triggers a data renewal for Application User Groups
   */
  private void loadApplicationUserGroup() {
    documentsViewModel.getApplicationUserGroup().observe(this, nepApplicationUserGroups -> {
      // Documents are loaded only after the group list arrives, because visibility filtering
      // compares against these groups. With an empty list every document is hidden.
      if (nepApplicationUserGroups == null) return;
      applicationUserGroupList = new ArrayList<>(nepApplicationUserGroups);
      loadDocuments();
    });
  }

  /**
   * Triggers a data renewal for Documents and Folders
   */
  private void loadDocuments() {
    // display progress bar indicating that data is loading.
    loadingProgressBar.setVisibility(View.VISIBLE);

    documentsViewModel.getRootFolder().observe(this, nepFolder -> {
      // The progress bar is hidden even when a null folder arrives.
      loadingProgressBar.setVisibility(View.GONE);
      if (nepFolder == null) return;
      // Only a folder with id 0 is taken as the root; any other emission is ignored.
      if (nepFolder.getId() == 0) {
        setFoldersAndDocumentsList(nepFolder);
      }
    });
  }

  /**
   * Initializes callback listeners for Adapter click events
   */
  private DocumentsAdapter.OnItemClickListener getOnItemClickListener() {
    return new DocumentsAdapter.OnItemClickListener() {

      /**
       * Executed when an object in the list (a folder/document) is clicked
       * @param folderOrDocument The selected folder or document
       */
      @Override public void onViewClicked(NepFolderDocumentDisplay folderOrDocument) {
        if (folderOrDocument.getIsFolder()) {
          // if it is a folder, then display the folder's contents
          NepFolder folder = null;
          // The clicked id is matched only among the direct children of the folder currently
          // shown.
          for (NepFolder sFolder : parentFolder.getChildren()) {
            if (sFolder.getId() == folderOrDocument.getId()) {
              folder = sFolder;
              // The current folder is recorded before descending, once per id, so back navigation
              // can find it later.
              boolean isFolderPresent = false;
              for (NepFolder tFolder : traversedFolders) {
                if (tFolder.getId() == parentFolder.getId()) {
                  isFolderPresent = true;
                }
              }
              if (!isFolderPresent) {
                traversedFolders.add(parentFolder);
              }
            }
          }
          if (folder!= null) {
            setFoldersAndDocumentsList(folder);
          }
        }
        else {
          // if it is a document, then open the Document Details screen to display the selected
          // Documents details and associated functionality
          NepDocument document = null;
          // Only the documents of the folder on screen are searched; the last match by id wins.
          for (NepDocument sDocument : allDocuments) {
            if (sDocument.getId() == folderOrDocument.getId()) {
              document = sDocument;
            }
          }
          if (document != null) {
            Intent intent = new Intent(getActivity(), DocumentDetailsActivity.class);
            intent.putExtra("DOCUMENT", document);
            if (getActivity() != null) getActivity().startActivity(intent);
          }
        }
      }

      /**
       *  Executed when the download button located on the side of an item in the list is clicked
       * @param folderOrDocument Selected folder or document
       */
      @Override public void onDownloadClicked(NepFolderDocumentDisplay folderOrDocument) {
        // Retrieve NepDocument object to be able to use it to download
        NepDocument document = null;
        for (NepDocument sDocument : allDocuments) {
          if (sDocument.getId() == folderOrDocument.getId()) {
            document = sDocument;
          }
        }
        if (document != null) {
          // false means save to the public Downloads folder and show a snackbar, rather than open
          // the file.
          download(document, false);
        }
      }
    };
  }

  /**
   * Initiates file download after checking storage write permission
   * @param document The {@link NepDocument} to be downloaded
   */
  private void download(NepDocument document, boolean open) {
    // Write permission is requested in both modes, including opening from the app's private files
    // directory.
    PermissionListener permissionListener = new PermissionListener() {
      @Override public void onPermissionGranted() {
        // Create ViewModel
        final DownloadViewModel downloadViewModel = new DownloadViewModel(nepApplication);
        downloadViewModel.setDownloadRepository(downloadRepository);

        // Extract relevant data from the document
        String url = document.getFileUrl();
        String fileName = document.getName();

        // Assign destination directory to download the file
        File dir;
        // Opening uses the app's private files directory as a cache. Saving goes to the shared
        // Downloads directory.
        if (open) {
          dir = getContext().getFilesDir();
        }
        else {
          dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        final File destinationFile = new File(dir, fileName);
        // The file name comes from the document. A name that climbs out of dir, such as "../x",
        // fails this check, and the download is then dropped without any message.
        if (!isInsideDirectory(dir, destinationFile)) {
          return;
        }

        // Check if file was already downloaded
        if (destinationFile.exists() && open) {
          openDocument(destinationFile);
          return;
        }

        // Display progress bar indicating the download is in progress
        loadingProgressBar.setVisibility(View.VISIBLE);

        // download the file and observe for when the download is complete.
        downloadViewModel.getDownloadedFileWithUrl(url, destinationFile)
            .observe(DocumentsFragment.this, downloadedFilePath -> {

          // Download complete
          loadingProgressBar.setVisibility(View.GONE);

          // Open/ Download the document accordingly
          if (open) openDocument(destinationFile);
          else      fileDownloaded();

          // Opening or the snackbar has already happened above. Only the DownloadManager
          // registration needs the activity.
          if (getActivity() == null) return;

          // Save download
          DownloadManager downloadManager =
              (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
          if (downloadManager != null) {
            // Registers the finished file with the system DownloadManager so it shows in the
            // Downloads list with a notification. This runs in both modes.
            downloadManager.addCompletedDownload(destinationFile.getName(),  // title
                destinationFile.getName(), // description
                true,  // is media scannable
                getMimeType(destinationFile.getAbsolutePath()), // mime type
                destinationFile.getAbsolutePath(),  // file path
                destinationFile.length(), // file size
                true);  // show notification
          }
        });
        // A file that could not be written ends the download with its reason.
        downloadViewModel.getErrorMessage().observe(DocumentsFragment.this, message -> {
          loadingProgressBar.setVisibility(View.GONE);
          NepUtils.showAlert(getContext(), message, null);
        });
      }

      @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        Toast.makeText(getActivity(), "Permission Denied\n" +
            deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
      }
    };

    // Request Permissions if it is not already granted
    TedPermission.with(getContext())
        .setPermissionListener(permissionListener)
        .setDeniedMessage("Please enable Write Permission to be able to download the document")
        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .check();
  }

  /**
   * Checks whether the given file resolves to a location inside the given directory.
   * @param dir The directory the file is expected to be in
   * @param file The file to be checked
   * @return true if the file lies inside the directory, false otherwise
   */
  private static boolean isInsideDirectory(File dir, File file) {
    try {
      // Canonical paths resolve ".", ".." and symbolic links before comparing, so "/d/../etc/x"
      // becomes "/etc/x".
      String dirPath = dir.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // The trailing separator stops a sibling from matching: "/sdcard/Download2/x" does not start
      // with "/sdcard/Download/".
      String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
      return filePath.startsWith(prefix);
    } catch (IOException e) {
      // If either path cannot be resolved, the file is treated as outside the directory.
      return false;
    }
  }

  /**
   * Opens the given file through the navigator.
   * @param destinationFile The file to be opened
   */
  private void openDocument(File destinationFile) {
    // The absolute path is parsed as-is, so the resulting Uri carries no scheme.
    navigator.navigateToOpenDocument(getContext(), Uri.parse(destinationFile.getAbsolutePath()));
  }

  /**
   * Displays a SnackBar saying that the file was successfully downloaded.
   */
  private void fileDownloaded() {
    Snackbar mySnackbar = Snackbar.make(getView(), R.string.document_downloaded, Snackbar.LENGTH_LONG);
    mySnackbar.setAction(R.string.open_downloads_folder, v -> navigator.navigateToViewDocuments(getContext()));
    mySnackbar.show();
  }

  /**
   * Filters the displayed list of documents and folders based on the given parameter
   * @param searchParameter the search parameter that will be used to filter displayed documents and
   *                       folders
   */
  private void filterDocument(String searchParameter) {
    // The list is always rebuilt from the unfiltered contents of the current folder, so the query
    // can be both narrowed and widened. An empty query shows everything.
    filteredFoldersAndDocuments.clear();
    // Both sides are lower-cased with the default locale, which makes the match case-insensitive.
    String searchText = searchParameter.toLowerCase();
    if (searchText.isEmpty()) {
      filteredFoldersAndDocuments.addAll(foldersAndDocuments);
    }
    else {
      for (NepFolderDocumentDisplay folderOrDocument : foldersAndDocuments) {
        if (folderOrDocument.getName().toLowerCase().contains(searchText)) {
          filteredFoldersAndDocuments.add(folderOrDocument);
        }
      }
    }
    // The adapter now shows the filtered list until setFoldersAndDocumentsList hands it the full
    // list again.
    documentsAdapter.setDocumentsAndFolders(filteredFoldersAndDocuments);
  }

  /**
   * Evaluates the type of a document/file by analyzing the file extension.
   * @param url File path
   * @return String representing the type of the file
   */
  private static String getMimeType(String url) {
    String mimeType = "text/plain";
    // The last dot in the whole path is used. "/data/com.app/files/report" yields
    // ".app/files/report", which falls back to text/plain.
    int extensionIndex = url.lastIndexOf(".");
    if (extensionIndex < 0) {
      return mimeType;
    }
    String extension = url.substring(extensionIndex);
    // The comparison is case-sensitive and includes the dot, so ".PDF", ".JPG" and unknown
    // extensions all give text/plain.
    if (extension.equals(".jpg")) {
      mimeType = "image/jpeg";
    }
    else if (extension.equals(".jpeg")) {
      mimeType = "image/jpeg";
    }
    else if (extension.equals(".txt")) {
      mimeType = "text/plain";
    }
    else if (extension.equals(".pdf")) {
      mimeType = "application/pdf";
    }
    else if (extension.equals(".png")) {
      mimeType = "image/png";
    }
    else if (extension.equals(".doc")) {
      mimeType = "application/msword";
    }
    else if (extension.equals(".docx")) {
      mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    }
    else if (extension.equals(".bmp")) {
      mimeType = "image/bmp";
    }
    else if (extension.equals(".gif")) {
      mimeType = "image/gif";
    }

    return mimeType;
  }

  /**
   * Formats the given folder's content into the appropriate format for the adapter to be able to
   * use this list of folders/documents to display data in the screen.
   * @param aFolder The folder that contains the desired data
   */
  private void setFoldersAndDocumentsList(NepFolder aFolder) {
    parentFolder = aFolder;
    // The search field is cleared so an old query does not carry over into the newly shown folder.
    toolbar.resetSearchField();
    // The root gets the menu button and the plain title. Subfolders get their name and a back
    // arrow.
    if (aFolder.getId() == 0) {
      toolbar.setTitle(getResources().getString(R.string.documents_title));
      toolbar.showMenuButton();
      toolbar.hideLeftCustomButton();
    }
    else {
      toolbar.setTitleNotAllCaps(aFolder.getName());
      toolbar.hideMenuButton();
      toolbar.showBackArrow(true, backButtonClickListener());
    }
    foldersAndDocuments.clear();
    List<NepFolder> displayedFolders;
    displayedFolders = aFolder.getChildren();
    // allDocuments is replaced with this folder's documents, so the detail and download lookups
    // only find documents in the folder on screen.
    allDocuments = aFolder.getDocuments();
    int count;
    if (displayedFolders != null && !displayedFolders.isEmpty()) {
      for (NepFolder displayedFolder : displayedFolders) {
        count = 0;
        // The shared accumulator must start at 0 for each listed folder.
        currentCount = 0;
        count += getAllFolderChildrenCount(displayedFolder);
        // Example: A has 2 visible documents, its child B has 1, and B's child C has 3. The
        // subtree count is 1+3=4, and adding A's own 2 gives 6.
        count += documentCount(displayedFolder);
        foldersAndDocuments.add(
            new NepFolderDocumentDisplay(
                displayedFolder.getId(),
                displayedFolder.getName(),
                true,
                false,
                count));
      }
    }
    if (allDocuments != null && !allDocuments.isEmpty()) {
      for (NepDocument document : allDocuments) {
        // Documents are filtered by group, but folders are always listed, even when their count is
        // 0.
        if (isDocumentVisibleForCurrentUser(document)) {
          foldersAndDocuments.add(
              new NepFolderDocumentDisplay(
                  document.getId(),
                  document.getName(),
                  false,
                  true,
                  0));
        }
      }
    }
    documentsAdapter.setDocumentsAndFolders(foldersAndDocuments);
  }

  /**
   * Recursively calculates the number of documents are contained in the given folder. Recursively
   * here means that any documents contained in any subfolders are also counted.
   * @param displayedFolder the folder whose document count is requested
   * @return the number of documents contained in this folder and all its subfolders
   */
  private int getAllFolderChildrenCount(NepFolder displayedFolder) {
    // A folder without a child list (null) has no subfolders to count. Children are null-checked
    // again before recursing into them.
    if (displayedFolder.getChildren() == null) return currentCount;
    for (NepFolder folderChildren : displayedFolder.getChildren()) {
      if (folderChildren.getChildren() != null && !folderChildren.getChildren().isEmpty()) {
        currentCount += documentCount(folderChildren);
        // The return value is ignored here because the recursion adds into currentCount directly.
        getAllFolderChildrenCount(folderChildren);
      } else {
        currentCount += documentCount(folderChildren);
      }
    }
    return currentCount;
  }

  /**
   * Checks if the given {@link NepDocument} object is visible for the current user
   * @param document The Document to be checked
   * @return true if the current user is allowed to see the given document, false otherwise
   */
  private boolean isDocumentVisibleForCurrentUser(NepDocument document) {
    // A document is visible when any of its groups matches any of the user's groups by name,
    // ignoring case. If either list is empty, the document is hidden.
    for (NepApplicationUserGroup nepApplicationUserGroup : applicationUserGroupList) {
      for (VisibleForUserGroups visibleForUserGroups : document.getVisibleForUserGroups()) {
        if (visibleForUserGroups.getName().equalsIgnoreCase(nepApplicationUserGroup.getName())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Calculates the number of documents contained in a folder.
   * This count only includes the folder's direct children (not the children's children).
   * @param displayedFolder the folder whose document count is requested
   * @return the number of documents contained in this folder
   */
  private int documentCount(NepFolder displayedFolder) {
    int count = 0;
    // A null folder, or one without a document list (null), counts as 0.
    if (displayedFolder != null && displayedFolder.getDocuments() != null &&
        !displayedFolder.getDocuments().isEmpty()) {
      for (NepDocument document : displayedFolder.getDocuments()) {
        if (isDocumentVisibleForCurrentUser(document)) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * This is the same parent lookup the system back key uses inside a subfolder.
   */
  private View.OnClickListener backButtonClickListener() {
    return view -> {
      for (NepFolder folder : traversedFolders) {
        if (folder.getId() == parentFolder.getParentId()) {
          setFoldersAndDocumentsList(folder);
        }
      }
    };
  }

  @Override public void onSearchTextChanged(String searchText) {
    // Surrounding whitespace is ignored, so a query of only spaces shows everything.
    String searchParameter = searchText.trim();
    filterDocument(searchParameter);
  }
}
